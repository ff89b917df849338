package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

/** Stand-in for NeoForge's config spec. */
public final class ModConfigSpec {

    private final List<ConfigValue<?>> values = new ArrayList<>();
    private final Map<List<String>, String> comments = new LinkedHashMap<>();
    private CommentedConfig config;

    /** Takes the config, its invalid values set to their defaults and its comments put in; true when it changed. */
    public boolean correct(CommentedConfig config) {
        boolean changed = false;
        for (ConfigValue<?> value : values) {
            if (!value.valid.test(config.get(value.path))) {
                config.set(value.path, value.defaultValue instanceof Enum<?> e ? e.name() : value.defaultValue);
                changed = true;
            }
        }
        for (Map.Entry<List<String>, String> comment : comments.entrySet()) {
            if (comment.getValue() != null && !comment.getValue().equals(config.getComment(comment.getKey()))) {
                config.setComment(comment.getKey(), comment.getValue());
                changed = true;
            }
        }
        // Binds the config that ConfigValue.get reads here, whereas NeoForge binds it in a step
        // separate from correct.
        this.config = config;
        return changed;
    }

    public static class ConfigValue<T> {

        private ModConfigSpec spec;
        private List<String> path;
        private Object defaultValue;
        private Predicate<Object> valid;
        private Function<Object, T> read;

        /**
         * Reads the bound config on every call, unlike NeoForge, which caches the value until the
         * config reloads.
         */
        public T get() {
            return read.apply(spec.config.get(path));
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
    }

    public static class IntValue extends ConfigValue<Integer> {
    }

    public static class DoubleValue extends ConfigValue<Double> {
    }

    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
    }

    public static class Builder {

        private final ModConfigSpec spec = new ModConfigSpec();
        private final List<String> current = new ArrayList<>();
        private String comment;

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public Builder push(String name) {
            path(name);
            current.add(name);
            return this;
        }

        public Builder pop() {
            current.remove(current.size() - 1);
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return define(new BooleanValue(), name, defaultValue, Boolean.class::isInstance, Boolean.class::cast);
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return define(new IntValue(), name, defaultValue, o -> o instanceof Integer i && i >= min && i <= max, Integer.class::cast);
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return define(new DoubleValue(), name, defaultValue,
                    o -> o instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max, o -> ((Number) o).doubleValue());
        }

        public <T extends Enum<T>> EnumValue<T> defineEnum(String name, T defaultValue) {
            Class<T> type = defaultValue.getDeclaringClass();
            // Names must match exactly here, whereas NeoForge's default defineEnum also accepts
            // names in other letter case.
            return define(new EnumValue<>(), name, defaultValue,
                    o -> Arrays.stream(type.getEnumConstants()).anyMatch(c -> c.name().equals(o)), o -> Enum.valueOf(type, (String) o));
        }

        public ModConfigSpec build() {
            return spec;
        }

        private <T, V extends ConfigValue<T>> V define(V value, String name, T defaultValue, Predicate<Object> valid, Function<Object, T> read) {
            ConfigValue<T> v = value;
            v.spec = spec;
            v.path = path(name);
            v.defaultValue = defaultValue;
            v.valid = valid;
            v.read = read;
            spec.values.add(v);
            return value;
        }

        private List<String> path(String name) {
            List<String> path = new ArrayList<>(current);
            path.add(name);
            spec.comments.put(path, comment);
            comment = null;
            return path;
        }
    }
}
