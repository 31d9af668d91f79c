package com.fennenex.gson;

import com.fennenex.ads.model.entities.FreeCoinsType;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class FreeCoinsTypeTypeAdapter extends TypeAdapter<FreeCoinsType> {
    @Override
    public void write(final JsonWriter writer, final FreeCoinsType type) throws IOException {
        if (type == null) {
            writer.nullValue();
            return;
        }
        writer.value(type.getId());
    }

    @Override
    public FreeCoinsType read(final JsonReader reader) throws IOException {
        // A JSON null yields UNKNOWN rather than null; any other token is read as a string and
        // resolved through getFreeCoinsType.
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return FreeCoinsType.UNKNOWN;
        }
        return FreeCoinsType.getFreeCoinsType(reader.nextString());
    }
}
