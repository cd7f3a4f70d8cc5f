// Stand-in for the face / liveness SDK's FaceFrameView (the face alignment frame drawn over the camera view).
package com.x.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class FaceFrameView extends View {
    public FaceFrameView(Context context) {
        super(context);
    }

    public FaceFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
