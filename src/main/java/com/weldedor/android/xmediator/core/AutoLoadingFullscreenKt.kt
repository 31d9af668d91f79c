/*
 * Defines the log category for auto-loading ads; each access builds a new Category.
 */
@file:JvmName("AutoLoadingFullscreenKt")

package com.weldedor.android.xmediator.core

import com.drabenex.xmediator.core.utils.logging.Category

internal val Category.Companion.autoloadingAd: Category
    get() = Category("SI-AUTOLOADING-AD")
