package io.github.quavotor.groundworks;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;

/**
 * A build held as a stack of layers, each a grid of letters, with a legend naming what
 * each letter stands for. One letter is the key: it marks the key block, and every other
 * letter is placed by its layer, row and column offset from the key.
 */
public final class AssemblyShape {
    /** The legend word for a letter that marks an empty space. */
    private static final String EMPTY = "empty";

    /**
     * What a letter of the layers stands for.
     */
    public sealed interface Legend permits Legend.Laid, Legend.Empty {
        /** A letter standing for a block laid in its space. */
        sealed interface Laid extends Legend permits Legend.Block, Legend.Tag {}

        /** A letter standing for a space to be left empty. */
        enum Empty implements Legend {INSTANCE}

        record Block(Identifier id) implements Legend.Laid {}

        /**
         * A letter that any member of the tag may fill.
         *
         * @param defaultBlock the block used when no member is held
         */
        record Tag(Identifier tag, Identifier defaultBlock) implements Legend.Laid {}
    }

    /** One position of the shape: where, and what it asks for. */
    public record At(BlockPos pos, Legend legend) {}

    private record Part(FootprintShape.Local offset, Legend legend) {}

    /**
     * A legend written as a name: {@code "empty"} or a block's identifier. Tags are
     * written as objects instead.
     */
    private static final Codec<Legend> NAMED_CODEC = Codec.STRING.flatXmap(
            name -> name.equals(EMPTY)
                    ? DataResult.success(Legend.Empty.INSTANCE)
                    : Identifier.read(name).map(Legend.Block::new),
            (Legend legend) -> switch (legend) {
                case Legend.Block block -> DataResult.success(block.id().toString());
                case Legend.Empty empty -> DataResult.success(EMPTY);
                case Legend.Tag tag -> DataResult.error(() -> "a tag is written as an object, not a name: " + tag);
            }
    );
    private static final Codec<Legend.Tag> TAG_CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Identifier.CODEC.fieldOf("tag").forGetter(Legend.Tag::tag),
            Identifier.CODEC.fieldOf("default").forGetter(Legend.Tag::defaultBlock)
    ).apply(instance, Legend.Tag::new));
    private static final Codec<Legend> LEGEND_CODEC = Codec.either(NAMED_CODEC, TAG_CODEC).xmap(
            either -> either.map(Function.<Legend>identity(), Function.identity()),
            legend -> legend instanceof Legend.Tag tag ? Either.<Legend, Legend.Tag>right(tag) : Either.<Legend, Legend.Tag>left(legend)
    );

    /**
     * The shape as written in the file: each layer a list of rows, each row a string of letters.
     */
    private record Declaration(String key, Map<String, Legend> legend, List<List<String>> layers, boolean startsAlone) {
        static final Codec<Declaration> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Codec.STRING.fieldOf("key").forGetter(Declaration::key),
                Codec.unboundedMap(Codec.STRING, LEGEND_CODEC).fieldOf("legend").forGetter(Declaration::legend),
                Codec.STRING.listOf(1, Integer.MAX_VALUE).listOf(1, Integer.MAX_VALUE)
                        .fieldOf("layers").forGetter(Declaration::layers),
                Codec.BOOL.optionalFieldOf("starts_alone", false).forGetter(Declaration::startsAlone)
        ).apply(instance, Declaration::new));
    }

    public static final Codec<AssemblyShape> CODEC = Declaration.CODEC.comapFlatMap(
            AssemblyShape::of, shape -> shape.declaration);

    /** The declaration the shape came from, encoded back as it was read. */
    private final Declaration declaration;
    private final Identifier keyBlock;
    private final List<Part> parts;
    /** Which layer the key stands in. */
    private final int keyLayer;
    /** How many layers the declaration stacks. */
    private final int layerCount;

    private AssemblyShape(Declaration declaration, Identifier keyBlock, List<Part> parts, int keyLayer) {
        this.declaration = declaration;
        this.keyBlock = keyBlock;
        this.parts = List.copyOf(parts);
        this.keyLayer = keyLayer;
        this.layerCount = declaration.layers().size();
    }

    private static DataResult<AssemblyShape> of(Declaration declaration) {
        if (declaration.key().length() != 1)
            return DataResult.error(() -> "the key is one letter, got '" + declaration.key() + "'");
        final Map<Character, Legend> legend = new LinkedHashMap<>();
        for (final Map.Entry<String, Legend> entry : declaration.legend().entrySet()) {
            if (entry.getKey().length() != 1 || entry.getKey().equals(" "))
                return DataResult.error(() -> "a legend names one letter, not a space, got '" + entry.getKey() + "'");
            legend.put(entry.getKey().charAt(0), entry.getValue());
        }
        final char key = declaration.key().charAt(0);
        if (!(legend.get(key) instanceof Legend.Block keyBlock))
            return DataResult.error(() -> "the legend names no block for the key '" + key + "'");

        // Every layer has the first layer's rows and width.
        final List<List<String>> layers = declaration.layers();
        final int rows = layers.getFirst().size();
        final int width = layers.getFirst().getFirst().length();
        for (final List<String> layer : layers)
            if (layer.size() != rows || layer.stream().anyMatch(text -> text.length() != width))
                return DataResult.error(() -> "every layer has " + rows + " rows of " + width
                        + " letters, as the first does, got " + layer);

        // Find the key, and check that the legend names every letter.
        int keys = 0, keyLayer = 0, keyRow = 0, keyColumn = 0;
        for (int y = 0; y < layers.size(); y++)
            for (int row = 0; row < rows; row++) {
                final String letters = layers.get(y).get(row);
                for (int column = 0; column < width; column++) {
                    final char letter = letters.charAt(column);
                    if (letter != ' ' && !legend.containsKey(letter))
                        return DataResult.error(() -> "the legend doesn't name the letter '" + letter + "'");
                    if (letter == key) {
                        keys++;
                        keyLayer = y;
                        keyRow = row;
                        keyColumn = column;
                    }
                }
            }
        if (keys != 1) {
            final int found = keys;
            return DataResult.error(() -> found == 0
                    ? "the shape has no Key '" + key + "'"
                    : "the shape has " + found + " Keys '" + key + "', not one");
        }

        final List<Part> parts = new ArrayList<>();
        for (int y = 0; y < layers.size(); y++)
            for (int row = 0; row < rows; row++) {
                final String letters = layers.get(y).get(row);
                for (int column = 0; column < width; column++) {
                    final char letter = letters.charAt(column);
                    if (letter == ' ' || letter == key) continue;
                    parts.add(new Part(
                            new FootprintShape.Local(keyRow - row, y - keyLayer, keyColumn - column),
                            legend.get(letter)));
                }
            }
        return DataResult.success(new AssemblyShape(declaration, keyBlock.id(), parts, keyLayer));
    }

    public Identifier keyBlock() {
        return keyBlock;
    }

    public boolean startsAlone() {
        return declaration.startsAlone();
    }

    /**
     * Every block the legend names--the ids of its {@link Legend.Block}s and the
     * defaults of its {@link Legend.Tag}s.
     */
    public List<Identifier> blocks() {
        return declaration.legend().values().stream()
                .<Identifier>mapMulti((legend, ids) -> {
                    switch (legend) {
                        case Legend.Block block -> ids.accept(block.id());
                        case Legend.Tag tag -> ids.accept(tag.defaultBlock());
                        case Legend.Empty empty -> {}
                    }
                })
                .distinct()
                .toList();
    }

    /** Every tag the legend names. */
    public List<Identifier> tags() {
        return declaration.legend().values().stream()
                .<Identifier>mapMulti((legend, ids) -> {
                    if (legend instanceof Legend.Tag tag) ids.accept(tag.tag());
                })
                .distinct()
                .toList();
    }

    /**
     * Every position of the shape placed from {@code spot}, turned to {@code facing},
     * the key last. On a downward {@code face} the shape hangs so its top layer is level
     * with the spot.
     */
    public List<At> positions(BlockPos spot, Direction face, Direction facing) {
        final int rise = face == Direction.DOWN ? keyLayer - (layerCount - 1) : keyLayer;
        final BlockPos key = spot.above(rise);
        final List<At> at = new ArrayList<>(parts.size() + 1);
        for (final Part part : parts) at.add(new At(key.offset(part.offset().inWorld(facing)), part.legend()));
        at.add(new At(key, new Legend.Block(keyBlock)));
        return at;
    }

    /**
     * The blocks chosen for a build, and the shortfall the held stock couldn't meet.
     *
     * @param blocks each position's block, in the order of the positions
     * @param missing the blocks the held stock falls short of, by count
     */
    public record Fill(List<Identifier> blocks, Map<Identifier, Integer> missing) {
        public Fill {
            blocks = List.copyOf(blocks);
            missing = Collections.unmodifiableMap(new LinkedHashMap<>(missing));
        }
    }

    /**
     * Choose a block for every position and tally each against {@code held}. A tag's
     * positions take its members most held first, falling back to the tag's default
     * once none is left.
     *
     * @param free whether nothing is drawn from {@code held}; a tag then takes its most
     *             held member if any is held, its default otherwise
     */
    public static Fill fill(List<? extends Legend.Laid> positions, Map<Identifier, Integer> held,
                            Function<Identifier, List<Identifier>> members, boolean free) {
        final Identifier[] blocks = new Identifier[positions.size()];
        final Map<Identifier, Integer> left = new HashMap<>(held);
        final Map<Identifier, Integer> missing = new LinkedHashMap<>();
        final Map<Legend.Tag, List<Integer>> tagged = new LinkedHashMap<>();  // First seen, first filled.

        for (int i = 0; i < blocks.length; i++) {
            switch (positions.get(i)) {
                case Legend.Block block -> {
                    blocks[i] = block.id();
                    if (!free) take(block.id(), left, missing);
                }
                case Legend.Tag tag -> tagged.computeIfAbsent(tag, t -> new ArrayList<>()).add(i);
            }
        }

        tagged.forEach((tag, indices) -> {
            final List<Identifier> mostHeldFirst = members.apply(tag.tag()).stream()
                    .sorted(Comparator.<Identifier>comparingInt(member -> left.getOrDefault(member, 0)).reversed())
                    .toList();
            if (free) {
                final Identifier chosen = !mostHeldFirst.isEmpty()
                        && left.getOrDefault(mostHeldFirst.getFirst(), 0) > 0
                        ? mostHeldFirst.getFirst() : tag.defaultBlock();
                indices.forEach(slot -> blocks[slot] = chosen);
                return;
            }
            int next = 0;
            for (final int slot : indices) {
                // Skip to the first member that still has stock left.
                while (next < mostHeldFirst.size() && left.getOrDefault(mostHeldFirst.get(next), 0) <= 0)
                    next++;
                final Identifier chosen = next < mostHeldFirst.size()
                        ? mostHeldFirst.get(next) : tag.defaultBlock();
                blocks[slot] = chosen;
                take(chosen, left, missing);
            }
        });
        return new Fill(List.of(blocks), missing);
    }

    /** Take one {@code block} from {@code left}, or count it missing when none is left. */
    private static void take(Identifier block, Map<Identifier, Integer> left, Map<Identifier, Integer> missing) {
        final int count = left.getOrDefault(block, 0);
        if (count > 0) left.put(block, count - 1);
        else missing.merge(block, 1, Integer::sum);
    }

}
