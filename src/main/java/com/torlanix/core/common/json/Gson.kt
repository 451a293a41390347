/*
 * Builds one lazily created Gson that reads TorlanixDate from a JSON number or string and writes
 * it as epoch milliseconds.
 */
package com.torlanix.core.common.json

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.torlanix.core.model.date.TorlanixDate
import java.time.OffsetDateTime

private val appGson: Gson by lazy {
    // nullSafe lets JSON null map to a null date without reaching the adapter.
    GsonBuilder()
        .registerTypeAdapter(TorlanixDate::class.java, TorlanixDateAdapter().nullSafe())
        .create()
}

/**
 * The app's one Gson; dates come as epoch milliseconds or ISO-8601 text.
 */
@JvmName("getGson")
fun gson(): Gson = appGson

private class TorlanixDateAdapter : TypeAdapter<TorlanixDate>() {
    override fun write(out: JsonWriter, value: TorlanixDate) {
        out.value(value.timeLong)
    }

    override fun read(reader: JsonReader): TorlanixDate {
        if (reader.peek() == JsonToken.NUMBER) return TorlanixDate(reader.nextLong())
        val text = reader.nextString()
        // Text such as "123" is read as milliseconds; other text must be an ISO-8601 date-time
        // with offset, or parse throws.
        return TorlanixDate(text.toLongOrNull() ?: OffsetDateTime.parse(text).toInstant().toEpochMilli())
    }
}
