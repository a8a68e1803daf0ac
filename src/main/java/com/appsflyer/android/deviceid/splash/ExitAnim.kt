package com.appsflyer.android.deviceid.splash

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator
import u.g_2
import u.o_2

class ExitAnim : g_2.e_2{
    /**
     * Slides the view left from 0 to minus its own width over 800 ms, easing out; a 1080 px wide
     * view ends at translationX -1080, fully past the left edge.
     */
    override fun onSplashScreenExit(splashScreenViewProvider: o_2) {
        val animator: ObjectAnimator =
            ObjectAnimator.ofFloat(
                splashScreenViewProvider.a(),
                View.TRANSLATION_X,
                0f,  //From translation
                (-splashScreenViewProvider.a().width).toFloat()
            ) //To translation
        animator.interpolator = DecelerateInterpolator()
        animator.duration = 800L
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
            }

            override fun onAnimationEnd(animator: Animator) {
                // b() is called from the end callback, so it runs only after the slide has played
                // out.
                splashScreenViewProvider.b()
            }

            override fun onAnimationCancel(animator: Animator) {
            }

            override fun onAnimationRepeat(animator: Animator) {
            }
        })
        animator.start()
    }
}
