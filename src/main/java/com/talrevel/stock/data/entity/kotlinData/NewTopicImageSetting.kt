/*
 * Holds six image size entries, from thumbnail to original, each as a string.
 */
package com.talrevel.stock.data.entity.kotlinData

data class NewTopicImageSetting(//图片设置
        val thumbnail: String,
        val crop: String,
        val small: String,
        val middle: String,
        val large: String,
        val original: String
)
