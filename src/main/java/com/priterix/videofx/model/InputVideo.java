/*
 * Describes one input clip: its file path, a start and end time, and the names of the last audio
 * and video outputs made from it.
 */
package com.priterix.videofx.model;

public class InputVideo {
 public String vPath=null;
    /**
     * Start and end are -1 until their setters give them a value.
     */
    public float vStart=-1f;
    public float vEnd=-1f;
    /**
     * Empty until a setter records an output name.
     */
    public String lastOutA="";
    public String lastOutV="";

    public InputVideo(String path){
        vPath=path;
    }

    public String getLastOutA() {
        return lastOutA;
    }

    public void setLastOutA(String lastOutA) {
        this.lastOutA = lastOutA;
    }

    public String getLastOutV() {
        return lastOutV;
    }

    public void setLastOutV(String lastOutV) {
        this.lastOutV = lastOutV;
    }

    public String getvPath() {
        return vPath;
    }

    public void setvPath(String vPath) {
        this.vPath = vPath;
    }

    public float getvStart() {
        return vStart;
    }

    public void setvStart(float vStart) {
        this.vStart = vStart;
    }

    public float getvEnd() {
        return vEnd;
    }

    public void setvEnd(float vEnd) {
        this.vEnd = vEnd;
    }
}
