/*
 * Gson adapter that writes a Date as a string with the shared worldTimeFormat from
 * TradeHuaxinManager and parses it back. A null date is written and read as JSON null.
 */
package com.talrevel.trade.hx.util

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.talrevel.trade.hx.TradeHuaxinManager
import java.util.Date

class WorldWideDateTypeAdapter : TypeAdapter<Date>() {
    override fun write(out: JsonWriter?, value: Date?) {
        if (value == null) out?.nullValue() else out?.value(TradeHuaxinManager.worldTimeFormat.format(value))
    }

    override fun read(reader: JsonReader?): Date? {
        // Peeking first avoids calling nextString on a JSON null, which would throw.
        if (reader!!.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }
        val s = reader.nextString();
        return TradeHuaxinManager.worldTimeFormat.parse(s);
    }
}
