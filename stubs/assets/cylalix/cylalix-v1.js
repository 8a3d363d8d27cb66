// Stands in for the OM SDK's service script, which the ad session keeps with its context; the OM SDK stand-in runs no script.
