// Stand-in for the face / liveness SDK's StyleModel (look and actions of a liveness check).
package com.facefr.controller;

public class StyleModel {
    public int resContentBgColor;
    public int actCount;
    public int actType;
    public int actDifficult;
    public int photoNum;
}
