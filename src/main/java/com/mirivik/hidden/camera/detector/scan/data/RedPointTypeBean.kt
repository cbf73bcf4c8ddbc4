package com.mirivik.hidden.camera.detector.scan.data

/** A scan type on the home list; icon 0 or empty text marks a native ad row. */
class RedPointTypeBean(@JvmField val icon: Int, @JvmField val text: String)
