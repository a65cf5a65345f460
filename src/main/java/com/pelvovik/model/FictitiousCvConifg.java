/*
 * Describes one adjustable range with a start, a default and an end. The current choice is kept as
 * position, an offset from start, and getUse turns it back into an absolute value.
 */
package com.pelvovik.model;

public class FictitiousCvConifg  {
    private String conifg;
    private double position;
    private double start;
    private double mDefault;
    private double end;

    public FictitiousCvConifg() {
    }

    public FictitiousCvConifg(String conifg, double start, double aDefault, double end) {
        this.conifg = conifg;
        this.start = start;
        this.mDefault = aDefault;
        this.end = end;
        // Position is stored relative to start. For example, start 0.5, default 1.0 and end 2.0
        // give position 0.5, and getUse then returns 0.5 + 0.5 = 1.0.
        position=mDefault-start;
    }

    public String getConifg() {
        return conifg;
    }

    public FictitiousCvConifg setConifg(String conifg) {
        this.conifg = conifg;
        return this;
    }

    public double getDefault() {
        return mDefault;
    }

    /**
     * Changing the default does not move position, so getUse keeps returning the old choice.
     */
    public FictitiousCvConifg setDefault(double aDefault) {
        mDefault = aDefault;
        return this;
    }

    public double getEnd() {
        return end;
    }

    public FictitiousCvConifg setEnd(double end) {
        this.end = end;
        return this;
    }

    public double getPosition() {
        return position;
    }

    /**
     * Takes an offset from start, not an absolute value.
     */
    public FictitiousCvConifg setPosition(double position) {
        this.position = position;
        return this;
    }

    public double getStart() {
        return start;
    }

    public FictitiousCvConifg setStart(double start) {
        this.start = start;
        return this;
    }
    public double getUse(){
        return position+start;
    }

}
