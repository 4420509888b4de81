// Stand-in for Minecraft's DimensionDataStorage: saved data read from and written to a folder, as JSON through each type's codec.
package net.minecraft.world.level.storage;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public class DimensionDataStorage {
    private final Path folder;
    private final Map<SavedDataType<?>, SavedData> loaded = new HashMap<>();

    public DimensionDataStorage(Path folder) { this.folder = folder; }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        return (T) loaded.computeIfAbsent(type, key -> read(type));
    }

    private <T extends SavedData> T read(SavedDataType<T> type) {
        Path file = file(type);
        if (Files.notExists(file)) return type.constructor().get();
        // A read or decode failure throws here; Minecraft logs it and starts from fresh data
        // instead.
        try (Reader reader = Files.newBufferedReader(file)) {
            // The type's data fix type is ignored; Minecraft runs old data through the data fixer
            // first.
            return type.codec().decode(JsonParser.parseReader(reader));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Writes every dirty saved data. */
    public void save() throws IOException {
        for (var entry : loaded.entrySet()) {
            if (entry.getValue().isDirty()) write(entry.getKey(), entry.getValue());
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends SavedData> void write(SavedDataType<T> type, SavedData data) throws IOException {
        Path file = file(type);
        Files.createDirectories(file.getParent());
        Files.writeString(file, type.codec().encode((T) data).toString());
        data.setDirty(false);
    }

    private Path file(SavedDataType<?> type) {
        return folder.resolve(type.id().namespace()).resolve(type.id().path() + ".json");
    }
}
