/*
 * Shares a single DEBUGGING-SUITE category instance through a Category companion extension.
 */
@file:JvmName("DebuggerSuiteDefaultKt")

package com.weldedor.android.xmediator.core.debugger.domain

import com.drabenex.xmediator.core.utils.logging.Category

private val logCategory = Category("DEBUGGING-SUITE")
internal val Category.Companion.debuggingSuite
    get() = logCategory
