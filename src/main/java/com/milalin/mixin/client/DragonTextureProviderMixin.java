/*
 * Replaces the texture DragonTextureProvider picks for fire, ice and lightning dragons with a
 * blended texture built from the original plus three body-region color names. Colors come from
 * ClientColorCache, which is filled by the server's sync payloads. While the paint gun screen is
 * open for this same dragon, its non-empty selections override the cached colors as a preview.
 * DragonColorTextureBlender receives the original texture, breed, colors, growth stage and UUID
 * and returns the texture to use.
 */
package com.milalin.mixin.client;

import com.iafenvoy.iceandfire.entity.DragonBaseEntity;
import com.iafenvoy.iceandfire.entity.FireDragonEntity;
import com.iafenvoy.iceandfire.entity.IceDragonEntity;
import com.iafenvoy.iceandfire.entity.LightningDragonEntity;
import com.iafenvoy.iceandfire.render.texture.DragonTextureProvider;
import com.milalin.client.ClientColorCache;
import com.milalin.client.DragonColorTextureBlender;
import com.milalin.client.gui.PaintGunScreen;

import net.minecraft.resources.ResourceLocation;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Intercepta DragonTextureProvider.getTextureByEntity() al retornar y sustituye
 * la textura original por la versión coloreada del dragón.
 */
@Mixin(value = DragonTextureProvider.class, priority = 1100, remap = false)
public class DragonTextureProviderMixin {

  @Unique
  private static final Logger milalin$LOGGER = LogManager.getLogger("milalin");

  /**
   * Static, so only the first dragon textured after class load is logged, once for the whole
   * session.
   */
  @Unique
  private static boolean milalin$loggedOnce = false;

  /**
   * Injected at RETURN so the provider's own texture is available as the base; cancellable is
   * needed to replace the return value.
   */
  @Inject(method = "getTextureByEntity", at = @At("RETURN"), cancellable = true, remap = false)
  private void milalin$applyColorTexture(DragonBaseEntity dragon, CallbackInfoReturnable<ResourceLocation> cir) {
      if (!(dragon instanceof FireDragonEntity) &&
          !(dragon instanceof IceDragonEntity) &&
          !(dragon instanceof LightningDragonEntity)) {
          // Other dragon kinds keep the provider's texture.
          return;
      }

      // Los dragones muertos en una fase de descomposición avanzada conservan la textura original
      if (dragon.isModelDead() && dragon.getDeathStage() >= dragon.getAgeInDays() / 10) {
          // Integer division: a dragon aged 35 days gives 35 / 10 = 3, so from death stage 3
          // onward the original texture is kept.
          return;
      }

      var data = ClientColorCache.get(dragon.getUUID());

      // A dragon with no cache entry is blended with "none" for each region.
      String abdomen = data != null ? data.abdomen  : "none";
      String back    = data != null ? data.back     : "none";
      String sides   = data != null ? data.sides    : "none";

      if (PaintGunScreen.activeScreen != null) {
          PaintGunScreen pgs = PaintGunScreen.activeScreen;
          if (pgs.getDragon() != null && pgs.getDragon().getUUID().equals(dragon.getUUID())) {
              // An empty selection keeps the cached value; choosing only a back color previews the
              // new back over the cached abdomen and sides.
              abdomen = pgs.getSelectedAbdomen().isEmpty() ? abdomen : pgs.getSelectedAbdomen();
              back = pgs.getSelectedBack().isEmpty() ? back : pgs.getSelectedBack();
              sides = pgs.getSelectedSides().isEmpty() ? sides : pgs.getSelectedSides();
          }
      }

      ResourceLocation original = cir.getReturnValue();
      // The growth stage is passed on so the blend matches the stage of the base texture.
      int stage = dragon.getDragonStage();

      String type = "firedragon";
      if (dragon instanceof IceDragonEntity) type = "icedragon";
      else if (dragon instanceof LightningDragonEntity) type = "lightningdragon";

      if (!milalin$loggedOnce) {
          milalin$LOGGER.debug("[MilaLin MIXIN] Applying color for {} {}: abdomen={}, back={}, sides={}, stage={}, baseTexture={}",
              type, dragon.getUUID(), abdomen, back, sides, stage, original);
          milalin$loggedOnce = true;
      }

      ResourceLocation blended = DragonColorTextureBlender.getOrCreateBlendedTexture(
        original, type, abdomen, back, sides, stage, dragon.getUUID()
      );

      // The blended texture is what the renderer finally receives.
      cir.setReturnValue(blended);
  }
}
