// Stand-in for AndroidAutoSize (me.jessyan.autosize), which no registry serves: a screen that states the
// design size it is laid out for.
package me.jessyan.autosize.internal;

public interface CustomAdapt {
    boolean isBaseOnWidth();

    float getSizeInDp();
}
