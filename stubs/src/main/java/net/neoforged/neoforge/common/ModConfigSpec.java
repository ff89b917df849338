package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Stand-in for NeoForge's config spec: commented values in commented sections, each with a default
 * and a range or an enum, read from a night-config config that {@link #correct} has checked.
 */
public final class ModConfigSpec {

    private final List<ConfigValue<?>> values = new ArrayList<>();
    private final Map<List<String>, String> comments = new LinkedHashMap<>();
    private CommentedConfig config;

    /**
     * Takes the config as this spec's source, first setting each value that is missing, of the wrong
     * type, out of range or not one of its enum's names to its default, and each comment. Returns
     * whether anything changed, so that the file needs writing.
     */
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
        this.config = config;
        return changed;
    }

    public static class ConfigValue<T> {

        private final ModConfigSpec spec;
        private final List<String> path;
        private final T defaultValue;
        private final Predicate<Object> valid;
        private final Function<Object, T> read;

        ConfigValue(Builder builder, String name, T defaultValue, Predicate<Object> valid, Function<Object, T> read) {
            this.spec = builder.spec;
            this.path = builder.path(name);
            this.defaultValue = defaultValue;
            this.valid = valid;
            this.read = read;
            spec.values.add(this);
        }

        public T get() {
            return read.apply(spec.config.get(path));
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {

        BooleanValue(Builder builder, String name, boolean defaultValue) {
            super(builder, name, defaultValue, Boolean.class::isInstance, Boolean.class::cast);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {

        IntValue(Builder builder, String name, int defaultValue, int min, int max) {
            super(builder, name, defaultValue, o -> o instanceof Integer i && i >= min && i <= max, Integer.class::cast);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {

        DoubleValue(Builder builder, String name, double defaultValue, double min, double max) {
            super(builder, name, defaultValue, o -> o instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max,
                    o -> ((Number) o).doubleValue());
        }
    }

    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {

        EnumValue(Builder builder, String name, T defaultValue) {
            super(builder, name, defaultValue, o -> Arrays.stream(defaultValue.getDeclaringClass().getEnumConstants())
                    .anyMatch(c -> c.name().equals(o)), o -> Enum.valueOf(defaultValue.getDeclaringClass(), (String) o));
        }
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
            return new BooleanValue(this, name, defaultValue);
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return new IntValue(this, name, defaultValue, min, max);
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return new DoubleValue(this, name, defaultValue, min, max);
        }

        public <T extends Enum<T>> EnumValue<T> defineEnum(String name, T defaultValue) {
            return new EnumValue<>(this, name, defaultValue);
        }

        public ModConfigSpec build() {
            return spec;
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
