/* Stand-in game (not Minecraft): a literal or translatable chat component with a style and siblings. */
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.UnaryOperator;

import net.minecraft.ChatFormatting;

import org.jspecify.annotations.Nullable;

public final class MutableComponent implements Component {
    private final @Nullable String text;
    private final @Nullable String key;
    private final List<Object> args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(@Nullable String text, @Nullable String key, List<Object> args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    /// The literal text, or null for a translatable.
    @Nullable String text() {
        return text;
    }

    @Nullable String key() {
        return key;
    }

    List<Object> args() {
        return args;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent append(String text) {
        return append(Component.literal(text));
    }

    public MutableComponent setStyle(Style style) {
        this.style = style;
        return this;
    }

    public MutableComponent withStyle(UnaryOperator<Style> change) {
        return setStyle(change.apply(style));
    }

    public MutableComponent withStyle(ChatFormatting... formats) {
        return setStyle(style.applyFormats(formats));
    }

    @Override
    public Style getStyle() {
        return style;
    }

    @Override
    public List<Component> getSiblings() {
        return siblings;
    }

    /**
     * With clicks false this is getString: the key, then its arguments in brackets, so key `a.b`
     * with args 1 and 2 gives `a.b[1, 2]`. The game's getString instead gives the translated text
     * with the arguments put in its placeholders.
     */
    private String render(boolean clicks) {
        StringBuilder out = new StringBuilder();
        if (text != null) out.append(text);
        else {
            out.append(key);
            if (!args.isEmpty()) {
                out.append('[');
                for (int i = 0; i < args.size(); i++) {
                    Object arg = args.get(i);
                    out.append(i > 0 ? ", " : "").append(!clicks && arg instanceof Component c ? c.getString() : arg);
                }
                out.append(']');
            }
        }
        for (Component sibling : siblings) out.append(clicks ? sibling.toString() : sibling.getString());
        if (clicks && style.clickEvent() instanceof ClickEvent.SuggestCommand(String command))
            out.append("{click:suggest_command ").append(command).append('}');
        return out.toString();
    }

    @Override
    public String getString() {
        return render(false);
    }

    @Override
    public String toString() {
        return render(true);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MutableComponent c && Objects.equals(text, c.text) && Objects.equals(key, c.key)
                && args.equals(c.args) && style.equals(c.style) && siblings.equals(c.siblings);
    }

    @Override
    public int hashCode() {
        return Objects.hash(text, key, args, style, siblings);
    }
}
