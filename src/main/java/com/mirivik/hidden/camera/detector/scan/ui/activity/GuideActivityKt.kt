@file:JvmName("GuideActivityKt")

package com.mirivik.hidden.camera.detector.scan.ui.activity

import com.mirivik.hidden.camera.detector.scan.adapter.GuidePageAdapter

var mAdapter : GuidePageAdapter? = null

var pageSelectPosition = 0
