// Stands in for Brightcove interactivity's annotation image view: its click runs the annotation's action (none here).
package com.brightcove.player.interactivity.view;

import android.view.View;
import com.brightcove.player.interactivity.models.OnClick;

public class AnnotationImageView {
    public static void a(OnClick onClick, AnnotationImageView annotationView, View clicked) {
    }
}
