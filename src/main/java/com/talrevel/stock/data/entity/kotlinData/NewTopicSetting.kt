/*
 * Topic settings whose only field is the image size configuration.
 */
package com.talrevel.stock.data.entity.kotlinData

data class NewTopicSetting(
        val imageSize: NewTopicImageSetting
)
