package trep.war.nemesis.client.tooltip;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3730;
import net.minecraft.class_490;
import net.minecraft.class_7923;

import org.joml.Quaternionf;
import org.joml.Vector3f;

import trep.war.nemesis.data.NemesisRecord;
import trep.war.nemesis.service.EntityDataIo;
import trep.war.nemesis.service.NemesisNaming;

/**
 * Renders tooltips with live entity previews for nemesis mobs
 */
public final class NemesisTooltip {
    
    private static final int TOOLTIP_WIDTH = 120;
    private static final int TOOLTIP_HEIGHT = 140;
    private static final int ENTITY_SIZE = 50;
    private static final float ENTITY_ANGLE = 145.0f;
    /**
     * 0.43633232 rad is 25 degrees of tilt about X, combined with pi (180 degrees) about Z.
     */
    private static final Quaternionf ENTITY_ROTATION = new Quaternionf().rotationXYZ(0.43633232F, 0.0F, (float) Math.PI);
    
    // Cache for client-side entity instances to avoid recreating them on every render
    private static final Map<UUID, class_1309> entityCache = new HashMap<>();
    
    /**
     * Draws nothing when there is no client world or the preview entity cannot be built. The
     * entity is reused across frames from a cache keyed by nemesis id.
     */
    public static void renderNemesisTooltip(class_332 context, int mouseX, int mouseY, NemesisRecord nemesis) {
        class_310 client = class_310.method_1551();
        
        // The client world is needed because the preview entity is created inside it.
        if (client.field_1687 == null) return;
        
        // Get or create cached entity
        class_1309 entity = getCachedEntity(nemesis, client);
        
        if (entity == null) return;
        
        // By default the box sits 10px right of the cursor and its bottom edge 10px above it.
        int x = mouseX + 10;
        int y = mouseY - TOOLTIP_HEIGHT - 10;
        
        // Keep tooltip on screen
        if (x + TOOLTIP_WIDTH > client.method_22683().method_4486()) {
            // Flips to the left of the cursor only when the right edge would overflow. The left
            // edge is not checked after the flip.
            x = mouseX - TOOLTIP_WIDTH - 10;
        }
        if (y < 0) {
            // With mouseY = 100 the box would start at y = -50, so it moves below the cursor to y
            // = 110.
            y = mouseY + 10;
        }
        
        // Draw tooltip background
        context.method_25294(x - 2, y - 2, x + TOOLTIP_WIDTH + 2, y + TOOLTIP_HEIGHT + 2, 0xF0100010);
        // The opaque black fill covers all but the 2px frame drawn just before it.
        context.method_25294(x, y, x + TOOLTIP_WIDTH, y + TOOLTIP_HEIGHT, 0xFF000000);
        
        // Set up entity for rendering
        entity.field_6283 = ENTITY_ANGLE;
        // The cached entity is shared between frames, so its pose is set again before every
        // render.
        entity.method_36457(0);
        entity.field_6241 = entity.method_43078();
        entity.field_6259 = entity.method_43078();
        
        // Render entity
        class_490.method_48472(
            context,
            x, y + 22, // Leave room above the preview for the text lines
            x + TOOLTIP_WIDTH,
            y + TOOLTIP_HEIGHT,
            ENTITY_SIZE,
            new Vector3f(0, entity.method_17682() / 2.0f, 0),
            ENTITY_ROTATION,
            null,
            entity
        );
        
        // Draw nemesis info
    String titlePart = nemesis.titleId().isEmpty() ? "" : NemesisNaming.formatTitleIdForDisplay(nemesis.titleId());
    // A record with an empty titleId shows only the title-cased name, with no leading space.
    String namePart = toTitleCase(nemesis.nemesisName());
    String displayName = titlePart.isEmpty() ? namePart : titlePart + " " + namePart;
        context.method_51433(client.field_1772, displayName, x + 5, y + 5, 0xFFFFFFFF, false);
        
        String rankText = "Rank: " + nemesis.upgradedRank();
        context.method_51433(client.field_1772, rankText, x + 5, y + 15, 0xFFFFAAAA, false);
    }
    
    private static class_1309 getCachedEntity(NemesisRecord nemesis, class_310 client) {
        // A cached entity is never refreshed from the record. Call clearCachedEntity after the
        // record changes, or the old preview stays.
        class_1309 cached = entityCache.get(nemesis.nemesisId());
        if (cached != null) {
            return cached;
        }
        
        // Create new entity and cache it
        class_1309 newEntity = createTemporaryEntity(nemesis, client);
        // Failed builds are not cached, so they are retried on every render.
        if (newEntity != null) {
            entityCache.put(nemesis.nemesisId(), newEntity);
        }
        return newEntity;
    }
    
    /**
     * Returns null on any failure, including exceptions thrown while loading the saved data.
     */
    private static class_1309 createTemporaryEntity(NemesisRecord nemesis, class_310 client) {
        try {
            class_2960 entityTypeId = class_2960.method_12829(nemesis.entityTypeId());
            if (entityTypeId == null) return null;
            
            class_1299<?> entityType = class_7923.field_41177.method_63535(entityTypeId);
            if (entityType == null) return null;
            
            class_1297 entity = entityType.method_5883(client.field_1687, class_3730.field_16462);
            if (!(entity instanceof class_1309 living)) return null;
            
            // Restore saved entity state so the rendered preview matches the stored nemesis,
            // keeping the nemesis UUID before and after loading the data
            living.method_5826(nemesis.nemesisId());
            EntityDataIo.read(living, nemesis.entityData());
            // Applied again after read so that stored data cannot leave a different id on the
            // preview.
            living.method_5826(nemesis.nemesisId());
            
            // Apply equipment
            for (Map.Entry<class_1304, class_1799> entry : nemesis.equipment().entrySet()) {
                living.method_5673(entry.getKey(), entry.getValue().method_7972());
            }
            
            // Hide the name tag in the tooltip
            living.method_5880(false);
            living.method_5665(null);
            
            if (living instanceof class_1308 mob) {
                mob.method_5977(true);
            }
            
            // Set consistent rotation for tooltip display
            living.field_6283 = 0.0f;
            living.field_6241 = 0.0f;
            living.field_6259 = 0.0f;
            living.method_36457(0.0f);
            
            return living;
        } catch (Exception e) {
            return null;
        }
    }
    
    // Simple title-case conversion for display names (handles underscores and multiple words)
    private static String toTitleCase(String s) {
        // Underscores become spaces and each word's first letter is upper-cased; the rest keeps
        // its case. For example, "grim_orc  sLAYER" gives "Grim Orc SLAYER".
        if (s == null || s.isEmpty()) return "";
        // Replace underscores with spaces, trim, and split words
        String normalized = s.replace('_', ' ').trim();
        // Trimming first keeps split from producing an empty leading word.
        if (normalized.isEmpty()) return "";
        String[] parts = normalized.split("\\s+");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            String p = parts[i];
            if (p.isEmpty()) continue;
            // Capitalize first character and keep the rest as is
            sb.append(Character.toUpperCase(p.charAt(0)));
            if (p.length() > 1) sb.append(p.substring(1));
            // Exactly one space between words, and none after the last.
            if (i < parts.length - 1) sb.append(' ');
        }
        return sb.toString();
    }
    
    public static void clearCachedEntity(UUID nemesisId) {
        entityCache.remove(nemesisId);
    }
    
    public static void clearAllCachedEntities() {
        entityCache.clear();
    }
}
