package trep.war.mixin;

import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import trep.war.MiddleEarthWar;
import trep.war.hiring.service.HiredUnitsState;

@Mixin(class_3218.class)
public class EntityPersistenceMixin {
    
    /**
     * Runs at RETURN so the return value shows whether the world actually accepted the entity.
     */
    @Inject(method = "addEntity", at = @At("RETURN"))
    private void mewar$onEntityAdded(class_1297 entity, CallbackInfoReturnable<Boolean> cir) {
        if (!(entity instanceof class_1309 living)) {
            return;
        }
        
        // A rejected add is skipped, so no record is made for an entity that never entered the
        // world.
        if (!cir.getReturnValue()) {
            return;
        }
        
        // Check if this entity has an owner tag (meaning it's one of our hired units)
        String ownerTag = null;
        for (String tag : entity.method_5752()) {
            if (tag.startsWith("owner:")) {
                ownerTag = tag;
                break;
            }
        }
        
        if (ownerTag != null) {
            try {
                // If the text after "owner:" is not a valid UUID, it throws and the catch below
                // drops the entity untracked.
                UUID ownerUuid = UUID.fromString(ownerTag.substring(6)); // Remove "owner:" prefix
                // With no "army:" tag the army id is "", which only matches records stored with an
                // empty army.
                String armyId = entity.method_5752().stream()
                    .filter(tag -> tag.startsWith("army:"))
                    .findFirst()
                    .map(tag -> tag.substring(5)) // Remove "army:" prefix
                    .orElse("");
                
                // The cast goes through Object because the mixin class is not statically a
                // class_3218.
                class_3218 world = (class_3218) (Object) this;
                var state = HiredUnitsState.get(world);
                
                // Check if we already have a record for this unit (restored from data)
                boolean foundMatch = false;
                // The first record matching type and army, within 5 blocks on x and z (y ignored),
                // takes the new entity's UUID.
                for (var record : state.getUnits(ownerUuid)) {
                    // Match by type and army - position might have changed slightly due to loading
                    if (record.typeId().equals(String.valueOf(class_1299.method_5890(entity.method_5864()))) 
                        && record.armyId().equals(armyId)
                        && Math.abs(record.x() - entity.method_23317()) < 5.0
                        && Math.abs(record.z() - entity.method_23321()) < 5.0) {
                        
                        // Update the existing record with new UUID
                        state.replaceUnit(ownerUuid, record.uuid(), entity);
                        foundMatch = true;
                        MiddleEarthWar.LOGGER.info("Updated UUID for loaded entity {} -> {}", 
                            record.uuid(), entity.method_5667());
                        break;
                    }
                }
                
                if (!foundMatch) {
                    // This is a new entity, not a loaded one
                    state.addOrUpdate(ownerUuid, entity, armyId);
                }
            } catch (IllegalArgumentException e) {
                // Invalid UUID format, skip
            }
        }
    }
}
