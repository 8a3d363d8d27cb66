// Stands in for a renamed kotlinx.coroutines type: the Job.
package Kd

typealias i0_2 = kotlinx.coroutines.Job
