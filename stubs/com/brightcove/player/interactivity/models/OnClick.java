// Stands in for Brightcove interactivity's annotation click action: what an annotation does when tapped.
package com.brightcove.player.interactivity.models;

public class OnClick {
}
