/* Stand-in game (not Minecraft): chat components as JSON (text/translate, with, color, flags, events, extra). */
package net.minecraft.network.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public final class ComponentSerialization {
    private static final List<ChatFormatting> FORMATS = List.of(ChatFormatting.BOLD, ChatFormatting.ITALIC,
            ChatFormatting.UNDERLINE, ChatFormatting.STRIKETHROUGH, ChatFormatting.OBFUSCATED);
    public static final Codec<Component> CODEC = Codec.ofJson(json -> {
        try {
            return DataResult.success(read(json));
        } catch (RuntimeException e) {
            return DataResult.error(() -> "Not a component: " + json + " (" + e + ")");
        }
    }, component -> DataResult.success(write(component)));
    public static final StreamCodec<ByteBuf, Component> STREAM_CODEC = ByteBufCodecs.fromCodec(CODEC);

    private static String flag(ChatFormatting format) {
        return format == ChatFormatting.UNDERLINE ? "underlined" : format.getName();
    }

    private static MutableComponent read(JsonElement json) {
        if (json instanceof JsonPrimitive p) return Component.literal(p.getAsString());
        // A JSON array throws here, so the codec gives an error, while the game's component codec
        // reads a list as its first element with the rest appended as siblings.
        JsonObject o = json.getAsJsonObject();
        MutableComponent c;
        // Only text and translate components are read here. The game's codec also has keybind,
        // score, selector and nbt kinds, which fail here because `text` is then missing.
        if (o.has("translate")) {
            List<Object> args = new ArrayList<>();
            if (o.get("with") instanceof JsonArray with) for (JsonElement arg : with) args.add(argument(arg));
            c = Component.translatable(o.get("translate").getAsString(), args.toArray());
        } else c = Component.literal(o.get("text").getAsString());
        Style style = Style.EMPTY.withColor(o.has("color") ? ChatFormatting.getByName(o.get("color").getAsString()) : null);
        for (ChatFormatting format : FORMATS)
            if (o.has(flag(format))) style = style.with(format, o.get(flag(format)).getAsBoolean());
        if (o.get("click_event") instanceof JsonObject click) {
            // Only suggest_command is read here, and only show_text below. Any other action
            // throws, so the codec gives an error, while the game's codec also takes actions such
            // as run_command, open_url and show_item.
            if (!click.get("action").getAsString().equals("suggest_command"))
                throw new IllegalArgumentException("unknown click action " + click.get("action"));
            style = style.withClickEvent(new ClickEvent.SuggestCommand(click.get("command").getAsString()));
        }
        if (o.get("hover_event") instanceof JsonObject hover) {
            if (!hover.get("action").getAsString().equals("show_text"))
                throw new IllegalArgumentException("unknown hover action " + hover.get("action"));
            style = style.withHoverEvent(new HoverEvent.ShowText(read(hover.get("value"))));
        }
        c.setStyle(style);
        if (o.get("extra") instanceof JsonArray extra) for (JsonElement sibling : extra) c.append(read(sibling));
        return c;
    }

    private static Object argument(JsonElement json) {
        if (!(json instanceof JsonPrimitive p) || p.isString()) return json instanceof JsonPrimitive s ? s.getAsString() : read(json);
        if (p.isBoolean()) return p.getAsBoolean();
        String number = p.getAsString();
        if (number.matches("-?\\d+")) {
            long value = Long.parseLong(number);
            return value == (int) value ? (Object) (int) value : (Object) value;
        }
        return Double.valueOf(number);
    }

    private static JsonElement write(Component component) {
        MutableComponent c = (MutableComponent) component;
        Style style = c.getStyle();
        if (c.text() != null && style.isEmpty() && c.getSiblings().isEmpty()) return new JsonPrimitive(c.text());
        JsonObject o = new JsonObject();
        if (c.text() != null) o.addProperty("text", c.text());
        else {
            o.addProperty("translate", c.key());
            if (!c.args().isEmpty()) {
                JsonArray with = new JsonArray();
                for (Object arg : c.args())
                    with.add(arg instanceof Component a ? write(a) : arg instanceof Number n ? new JsonPrimitive(n)
                            : arg instanceof Boolean b ? new JsonPrimitive(b) : new JsonPrimitive(String.valueOf(arg)));
                o.add("with", with);
            }
        }
        if (style.getColor() != null) o.addProperty("color", style.getColor().getName());
        for (ChatFormatting format : style.formats()) o.addProperty(flag(format), true);
        if (style.getClickEvent() instanceof ClickEvent.SuggestCommand(String command)) {
            JsonObject click = new JsonObject();
            click.addProperty("action", "suggest_command");
            click.addProperty("command", command);
            o.add("click_event", click);
        }
        if (style.getHoverEvent() instanceof HoverEvent.ShowText(Component value)) {
            JsonObject hover = new JsonObject();
            hover.addProperty("action", "show_text");
            hover.add("value", write(value));
            o.add("hover_event", hover);
        }
        if (!c.getSiblings().isEmpty()) {
            JsonArray extra = new JsonArray();
            c.getSiblings().forEach(sibling -> extra.add(write(sibling)));
            o.add("extra", extra);
        }
        return o;
    }
}
