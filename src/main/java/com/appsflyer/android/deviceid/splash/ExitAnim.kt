/*
 * Slides the splash screen off to the left when the system splash ends. An ObjectAnimator moves
 * the splash view's translationX from 0 to minus its width over 800 ms, slowing down as it goes,
 * and the splash view is removed only when that animation ends.
 */
package com.appsflyer.android.deviceid.splash

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.core.splashscreen.SplashScreen
import androidx.core.splashscreen.SplashScreenViewProvider

class ExitAnim : SplashScreen.OnExitAnimationListener{
    override fun onSplashScreenExit(splashScreenViewProvider: SplashScreenViewProvider) {
        // The end value is the negative view width, so the view stops exactly one width to the
        // left and is fully off screen. For example, a view 1080 px wide ends at translationX
        // -1080.
        val animator: ObjectAnimator =
            ObjectAnimator.ofFloat(
                splashScreenViewProvider.view,
                View.TRANSLATION_X,
                0f,  //From translation
                (-splashScreenViewProvider.view.width).toFloat()
            ) //To translation
        animator.interpolator = DecelerateInterpolator()
        animator.duration = 800L
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
            }

            override fun onAnimationEnd(animator: Animator) {
                // remove() is called from the end callback, so it runs only after the slide has played
                // out.
                splashScreenViewProvider.remove()
            }

            override fun onAnimationCancel(animator: Animator) {
            }

            override fun onAnimationRepeat(animator: Animator) {
            }
        })
        animator.start()
    }
}
