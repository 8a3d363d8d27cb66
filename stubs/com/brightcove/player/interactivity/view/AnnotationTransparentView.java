// Stands in for Brightcove interactivity's annotation transparent view: its click runs the annotation's action (none here).
package com.brightcove.player.interactivity.view;

import android.view.View;
import com.brightcove.player.interactivity.models.OnClick;

public class AnnotationTransparentView {
    public static void a(OnClick onClick, AnnotationTransparentView annotationView, View clicked) {
    }
}
