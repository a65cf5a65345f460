package com.alvaza.models.internal.animation;

import com.alvaza.annotation.AnimationType;
import com.alvaza.models.internal.SimpleAnimation;

/**
 * 提供动画获取的功能
 */
public interface AnimationSource<E> {

    /**
     * 是否存在动画
     *
     * @return 是否存在返回true, 否则false
     */
    boolean existsAnimation();

    /**
     * 获取动画
     *
     * @param type {@link AnimationType}
     * @return 对应类型的动画
     */
    SimpleAnimation getAnimation(@AnimationType int type);

}
