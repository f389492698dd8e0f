/*
 * Registers /groundworks blueprint for game masters. With no argument it lists every cut blueprint
 * in the store, and give with an id hands the running player a sheet for one. The listing, the id
 * suggestions and the checks all go through cuts, which filters the store to CUT entries ordered
 * by lastUsed. Each listed id is clickable and puts the matching give command into chat.
 */
package io.github.quavotor.groundworks;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.time.Duration;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.UuidArgument;
import net.minecraft.core.Vec3i;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.NameAndId;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * Lists the cut blueprints for operators and gives out a sheet for one again.
 */
final class BlueprintCommand {

	/**
	 * Ends in a space so the id can be appended to form the command the click suggests.
	 */
	private static final String GIVE = "/groundworks blueprint give ";

	private BlueprintCommand() {
	}

	static void register(RegisterCommandsEvent event) {
		// The permission check sits on the blueprint node, so it covers both the listing and give.
		event.getDispatcher().register(Commands.literal("groundworks")
			.then(Commands.literal("blueprint").requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
					.executes(context -> list(context.getSource()))
					.then(Commands.literal("give")
						.then(Commands.argument("id", UuidArgument.uuid())
							.suggests((context, builder) -> SharedSuggestionProvider.suggest(cuts(context.getSource().getServer()).stream()
								.map(cut -> cut.getKey().toString()), builder))
							.executes(context -> give(context.getSource(), UuidArgument.getUuid(context, "id")))))));
	}

	/**
	 * Ascending order puts the least recently used cut first, both in the listing and in the
	 * suggestions.
	 */
	private static List<Map.Entry<UUID, Blueprint>> cuts(MinecraftServer server) {
		return BlueprintStore.of(server).all().entrySet().stream()
			.filter(entry -> entry.getValue().isCut())
			.sorted(Comparator.comparingLong(entry -> entry.getValue().lastUsed()))
			.toList();
	}

	/**
	 * Returns the number of cuts listed as the command result, or 0 when there are none.
	 */
	private static int list(CommandSourceStack source) {
		MinecraftServer server = source.getServer();
		List<Map.Entry<UUID, Blueprint>> cuts = cuts(server);
		if (cuts.isEmpty()) {
			source.sendSuccess(() -> Component.translatable("command.groundworks.blueprint.none"), false);
			return 0;
		}
		// One timestamp for the whole listing, so every row's ages are measured from the same
		// moment.
		long now = BlueprintPrune.now();
		source.sendSuccess(() -> Component.translatable("command.groundworks.blueprint.cuts", cuts.size()), false);
		for (Map.Entry<UUID, Blueprint> cut : cuts) {
			Blueprint blueprint = cut.getValue();
			Vec3i size = blueprint.blocks().size();
			Component id = Component.literal(cut.getKey().toString()).withStyle(style -> style.withUnderlined(true)
				.withClickEvent(new ClickEvent.SuggestCommand(GIVE + cut.getKey()))
				.withHoverEvent(new HoverEvent.ShowText(Component.translatable("command.groundworks.blueprint.give_hint"))));
			// Ages are clamped at zero, so a stamp later than now shows as 0 minutes instead of a
			// negative age.
			source.sendSuccess(() -> Component.translatable("command.groundworks.blueprint.cut", id,
				ownerOf(server, blueprint.owner()), size.getX() + "\u00d7" + size.getY() + "\u00d7" + size.getZ(),
				age(Duration.ofMillis(Math.max(0L, now - blueprint.captured()))),
				age(Duration.ofMillis(Math.max(0L, now - blueprint.lastUsed())))), false);
		}
		return cuts.size();
	}

	private static int give(CommandSourceStack source, UUID id) throws CommandSyntaxException {
		ServerPlayer player = source.getPlayerOrException();
		Blueprint blueprint = BlueprintStore.of(source.getServer()).get(id);
		// A copy is refused the same way as an unknown id; only cuts can be given out again.
		if (blueprint == null || !blueprint.isCut()) {
			source.sendFailure(Component.translatable("command.groundworks.blueprint.no_such_cut", id.toString()));
			return 0;
		}
		// Blueprints.recovered can return null, which is reported apart from a missing blueprint.
		ItemStack sheet = Blueprints.recovered(player.level(), id);
		if (sheet == null) {
			source.sendFailure(Component.translatable("command.groundworks.blueprint.no_sheet"));
			return 0;
		}
		player.getInventory().placeItemBackInInventory(sheet);
		// The true flag lets the server pass the grant on to other operators and the log.
		source.sendSuccess(() -> Component.translatable("command.groundworks.blueprint.given", id.toString(), player.getDisplayName()), true);
		return 1;
	}

	/**
	 * Prefers an online player's name, then the server's name cache; when services is null the id
	 * itself is shown.
	 */
	private static String ownerOf(MinecraftServer server, UUID owner) {
		ServerPlayer online = server.getPlayerList().getPlayer(owner);
		if (online != null) {
			return online.getGameProfile().name();
		}
		// Falls back to the raw id when no name is known for it.
		return server.services() == null
			? owner.toString()
			: server.services().nameToIdCache().get(owner).map(NameAndId::name).orElse(owner.toString());
	}

	/**
	 * Shows only the largest whole unit: 90 minutes gives 1 hour, 25 hours gives 1 day, and
	 * anything under a minute shows 0 minutes.
	 */
	private static Component age(Duration age) {
		if (age.toDays() > 0L) {
			return Component.translatable("command.groundworks.blueprint.days", age.toDays());
		}
		if (age.toHours() > 0L) {
			return Component.translatable("command.groundworks.blueprint.hours", age.toHours());
		}
		return Component.translatable("command.groundworks.blueprint.minutes", age.toMinutes());
	}
}
