// Stand-in for ethanhua's skeleton library (com.ethanhua:skeleton, JCenter only, not on Maven Central): a placeholder shown while content loads.
package com.ethanhua.skeleton;

public interface SkeletonScreen {
    void show();

    void hide();
}
