/*
 * Builds a client screen where a player picks paint colors for five body regions of one dragon,
 * then either sends them to the server or asks for a wash. init scales a 286x512 background to fit
 * the window and lays out the widgets: action buttons, a show-all checkbox, six tabs to its left
 * and camera buttons. setTab switches between per-region color lists and a rotatable 3D preview.
 * The color list comes from DragonVariantConfig, filtered by dragon subtype unless show-all is
 * checked. render and mouseClicked compute the same row geometry, so clicks land on the rows that
 * are drawn. activeScreen holds the open instance from init until removed.
 */
package com.milalin.client.gui;

import com.iafenvoy.iceandfire.entity.DragonBaseEntity;
import com.iafenvoy.iceandfire.entity.IceDragonEntity;
import com.iafenvoy.iceandfire.entity.LightningDragonEntity;
import com.mojang.blaze3d.systems.RenderSystem;
import com.milalin.client.ClientColorCache;
import com.milalin.mechanics.DragonVariantConfig;
import com.milalin.network.PaintDragonPayload;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.network.PacketDistributor;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public class PaintGunScreen extends Screen {
    /**
     * Set in init and cleared in removed only while it still points at this instance, so an older
     * screen being removed cannot clear a newer one.
     */
    public static PaintGunScreen activeScreen = null;
    private static final ResourceLocation BACKGROUND = ResourceLocation.fromNamespaceAndPath("milalin", "textures/gui/gun_interface_background.png");
    
    /**
     * The UUID identifies the target in payloads and in the color cache, and the runtime class
     * selects the subtype filter.
     */
    private final DragonBaseEntity dragon;
    
    /**
     * Background rectangle in screen coordinates, computed in init; every widget, list row and hit
     * test is placed relative to it.
     */
    private int bgX, bgY, bgWidth, bgHeight;
    /**
     * Factor from texture pixels to screen pixels, at most 1.5.
     */
    private float uiScale;
    
    /**
     * Picked color keys per region, sent unchanged by the apply button; the reset button sets them
     * back to the empty string.
     */
    private String selectedAbdomen = "";
    private String selectedBack = "";
    private String selectedSides = "";
    private String selectedLeftEye = "";
    private String selectedRightEye = "";
    
    /**
     * Each of the first five tabs maps to one selected field; PREVIEW shows the model instead of a
     * list.
     */
    private enum Tab { ABDOMEN, BACK, SIDES, LEFT_EYE, RIGHT_EYE, PREVIEW }
    private Tab currentTab = Tab.SIDES;
    
    /**
     * Rebuilt by updateColorList at construction, on every tab change and on every checkbox
     * toggle.
     */
    private List<String> currentColorsList;
    /**
     * Index of the first visible row; both scrolling and hit testing start from it.
     */
    private int listScrollOffset = 0;
    private boolean showAllElements = false; // Default off
    
    /**
     * Preview camera state in degrees and pixels; setTab and init leave it alone, so it survives
     * tab switches and re-layout.
     */
    private float previewYaw = -45.0F;
    private float previewPitch = 0.0F;
    /**
     * Zoom-out stops at 5, while zoom-in has no upper bound.
     */
    private float previewScale = 25.0F;
    private float previewOffsetX = 0.0F;
    private float previewOffsetY = 0.0F;
    
    private Checkbox showAllCheckbox;

    
    private Button applyButton;
    private Button resetButton;
    private Button washButton;
    private Button tabAbdomen;
    private Button tabBack;
    private Button tabSides;
    private Button tabLeftEye;
    private Button tabRightEye;
    private Button tabPreview;
    
    private Button btnZoomIn, btnZoomOut;
    private Button btnRotL, btnRotR, btnRotU, btnRotD;
    private Button btnPanU, btnPanD, btnPanL, btnPanR;

    public PaintGunScreen(DragonBaseEntity dragon) {
        super(Component.translatable("screen.milalin.paint_gun"));
        this.dragon = dragon;
        // Filled here so render and mouseClicked always have a list, because init does not rebuild
        // it.
        updateColorList();
    }

    @Override
    protected void init() {
        super.init();
        activeScreen = this;
        
        // Базовое соотношение сторон PNG: 286 x 512
        uiScale = Math.min(width / 286.0f, height / 512.0f);
        if (uiScale > 1.5f) uiScale = 1.5f; // Лимит большого размера
        
        // Защита от вылета высоты экрана
        if (uiScale * 512.0f > height) uiScale = height / 512.0f;

        // Casting truncates, so the drawn size can be up to one pixel smaller than the exact
        // scaled size.
        bgWidth = (int)(286.0f * uiScale);
        bgHeight = (int)(512.0f * uiScale);
        bgX = (width - bgWidth) / 2;
        bgY = (height - bgHeight) / 2;

        // The button row sits 30 px above the bottom edge, and its offsets and sizes are fixed
        // pixels that do not scale with uiScale.
        int buttonY = bgY + bgHeight - 30;
        
        // Sends the wash flag as false with all five picks, including any still empty, then closes
        // the screen.
        applyButton = Button.builder(Component.translatable("button.milalin.apply"), btn -> {
            PacketDistributor.sendToServer(new PaintDragonPayload(dragon.getUUID(), false, 
                selectedAbdomen, selectedBack, selectedSides, selectedLeftEye, selectedRightEye));
            onClose();
        }).bounds(bgX + 10, buttonY, 60, 20).build();
        addRenderableWidget(applyButton);

        // Only clears the local picks; nothing is sent to the server.
        resetButton = Button.builder(Component.translatable("button.milalin.reset"), btn -> {
            selectedAbdomen = "";
            selectedBack = "";
            selectedSides = "";
            selectedLeftEye = "";
            selectedRightEye = "";
        }).bounds(bgX + 80, buttonY, 60, 20).build();
        addRenderableWidget(resetButton);

        // Sends the wash flag as true with five empty color strings.
        washButton = Button.builder(Component.translatable("button.milalin.wash"), btn -> {
            PacketDistributor.sendToServer(new PaintDragonPayload(dragon.getUUID(), true, "", "", "", "", ""));
            onClose();
        }).bounds(bgX + 150, buttonY, 90, 20).build();
        
        // Searches the player's main inventory list for a water bucket; this runs only in init, so
        // the wash button's state changes only when the screen is laid out again.
        boolean hasBucket = false;
        if (minecraft != null && minecraft.player != null) {
            for (int i = 0; i < minecraft.player.getInventory().items.size(); i++) {
                if (minecraft.player.getInventory().items.get(i).getItem() == Items.WATER_BUCKET) {
                    hasBucket = true;
                    break;
                }
            }
        }
        washButton.active = hasBucket;
        addRenderableWidget(washButton);

        // Чекбокс показа всех
        showAllCheckbox = Checkbox.builder(Component.translatable("checkbox.milalin.show_all"), minecraft.font)
                .pos(bgX + 10, bgY + (int)(380.0f * uiScale))
                .selected(showAllElements)
                .onValueChange((checkbox, checked) -> {
                    // Scroll goes back to the top because the new list can be shorter than the old
                    // offset.
                    showAllElements = checked;
                    listScrollOffset = 0;
                    updateColorList();
                })
                .build();
        addRenderableWidget(showAllCheckbox);

        // Табы слева от фона
        int tabX = bgX - 85;
        // Tabs sit 85 px left of the background, spaced 25 px apart.
        tabAbdomen = Button.builder(Component.translatable("tab.milalin.abdomen"), btn -> setTab(Tab.ABDOMEN)).bounds(tabX, bgY + 20, 80, 20).build();
        tabBack = Button.builder(Component.translatable("tab.milalin.back"), btn -> setTab(Tab.BACK)).bounds(tabX, bgY + 45, 80, 20).build();
        tabSides = Button.builder(Component.translatable("tab.milalin.sides"), btn -> setTab(Tab.SIDES)).bounds(tabX, bgY + 70, 80, 20).build();
        tabLeftEye = Button.builder(Component.translatable("tab.milalin.left_eye"), btn -> setTab(Tab.LEFT_EYE)).bounds(tabX, bgY + 95, 80, 20).build();
        tabRightEye = Button.builder(Component.translatable("tab.milalin.right_eye"), btn -> setTab(Tab.RIGHT_EYE)).bounds(tabX, bgY + 120, 80, 20).build();
        tabPreview = Button.builder(Component.translatable("tab.milalin.preview"), btn -> setTab(Tab.PREVIEW)).bounds(tabX, bgY + 145, 80, 20).build();
        
        addRenderableWidget(tabAbdomen);
        addRenderableWidget(tabBack);
        addRenderableWidget(tabSides);
        addRenderableWidget(tabLeftEye);
        addRenderableWidget(tabRightEye);
        addRenderableWidget(tabPreview);
        
        // Кнопки управления камерой (bgY + bgHeight - 60): масштаб, поворот, сдвиг
        int pCenterX = bgX + (bgWidth / 2);
        int pCenterY = bgY + bgHeight - 60;
        btnZoomIn = Button.builder(Component.literal("+"), btn -> previewScale += 5.0f).bounds(pCenterX - 110, pCenterY - 10, 20, 20).build();
        btnZoomOut = Button.builder(Component.literal("-"), btn -> previewScale = Math.max(5.0f, previewScale - 5.0f)).bounds(pCenterX - 80, pCenterY - 10, 20, 20).build();
        
        // Left and right change yaw by 15 degrees; up and down change pitch by 10.
        btnRotL = Button.builder(Component.literal("◀"), btn -> previewYaw += 15.0f).bounds(pCenterX - 40, pCenterY - 10, 20, 20).build();
        btnRotR = Button.builder(Component.literal("▶"), btn -> previewYaw -= 15.0f).bounds(pCenterX + 20, pCenterY - 10, 20, 20).build();
        btnRotU = Button.builder(Component.literal("▲"), btn -> previewPitch -= 10.0f).bounds(pCenterX - 10, pCenterY - 30, 20, 20).build();
        btnRotD = Button.builder(Component.literal("▼"), btn -> previewPitch += 10.0f).bounds(pCenterX - 10, pCenterY - 10, 20, 20).build();
        
        btnPanU = Button.builder(Component.literal("W"), btn -> previewOffsetY -= 10.0f).bounds(pCenterX + 80, pCenterY - 30, 20, 20).build();
        btnPanD = Button.builder(Component.literal("S"), btn -> previewOffsetY += 10.0f).bounds(pCenterX + 80, pCenterY - 10, 20, 20).build();
        btnPanL = Button.builder(Component.literal("A"), btn -> previewOffsetX -= 10.0f).bounds(pCenterX + 60, pCenterY - 10, 20, 20).build();
        btnPanR = Button.builder(Component.literal("D"), btn -> previewOffsetX += 10.0f).bounds(pCenterX + 100, pCenterY - 10, 20, 20).build();
        
        addRenderableWidget(btnZoomIn); addRenderableWidget(btnZoomOut);
        addRenderableWidget(btnRotL); addRenderableWidget(btnRotR); addRenderableWidget(btnRotU); addRenderableWidget(btnRotD);
        addRenderableWidget(btnPanU); addRenderableWidget(btnPanD); addRenderableWidget(btnPanL); addRenderableWidget(btnPanR);
        
        // Widgets are recreated on every init and start visible, so visibility must be re-synced
        // with the current tab.
        updateVisibility();
    }
    
    /**
     * Order matters: the list is rebuilt for the new tab before visibility is updated.
     */
    private void setTab(Tab tab) {
        this.currentTab = tab;
        this.listScrollOffset = 0; // сброс скролла при смене таба
        updateColorList();
        updateVisibility();
    }
    
    /**
     * The tab buttons stay visible in both modes, so this toggles only the action widgets and the
     * camera widgets.
     */
    private void updateVisibility() {
        boolean isPreview = currentTab == Tab.PREVIEW;
        applyButton.visible = !isPreview;
        resetButton.visible = !isPreview;
        washButton.visible = !isPreview;
        showAllCheckbox.visible = !isPreview;
        
        btnZoomIn.visible = isPreview; btnZoomOut.visible = isPreview;
        btnRotL.visible = isPreview; btnRotR.visible = isPreview; btnRotU.visible = isPreview; btnRotD.visible = isPreview;
        btnPanU.visible = isPreview; btnPanD.visible = isPreview; btnPanL.visible = isPreview; btnPanR.visible = isPreview;
    }

    /**
     * Eye tabs read eye color lists, the other tabs read body color lists; with show-all off the
     * list is filtered by subtype.
     */
    private void updateColorList() {
        if (showAllElements) {
            if (currentTab == Tab.LEFT_EYE || currentTab == Tab.RIGHT_EYE) {
                currentColorsList = DragonVariantConfig.getAllEyeColors();
            } else {
                currentColorsList = DragonVariantConfig.getAllColors();
            }
        } else {
            // Ограничение по типу
            String type = "firedragon";
            // Any dragon that is neither ice nor lightning falls back to the fire type.
            if (dragon instanceof IceDragonEntity) type = "icedragon";
            else if (dragon instanceof LightningDragonEntity) type = "lightningdragon";
            
            if (currentTab == Tab.LEFT_EYE || currentTab == Tab.RIGHT_EYE) {
                currentColorsList = DragonVariantConfig.getAvailableEyeColors(type);
            } else {
                currentColorsList = DragonVariantConfig.getAvailableColors(type);
            }
        }
    }

    @Override
    public void renderBackground(GuiGraphics context, int mouseX, int mouseY, float delta) {
        // Свой фон рисуется в render(); размытый фон меню закрыл бы его
    }

    @Override
    public void render(GuiGraphics context, int mouseX, int mouseY, float delta) {
        // Stretches the whole 286x512 texture into the background rectangle and darkens it.
        // super.render then draws the widgets above the overlay, and the title, list or preview
        // are drawn last, on top.
        context.blit(BACKGROUND, bgX, bgY, bgWidth, bgHeight, 0.0F, 0.0F, 286, 512, 286, 512);
        context.fill(bgX, bgY, bgX + bgWidth, bgY + bgHeight, 0x88000000); // полупрозрачное затемнение
        super.render(context, mouseX, mouseY, delta);

        // Заголовок
        context.drawCenteredString(minecraft.font, this.title, this.width / 2, bgY - 15, 0xFFFFFF);

        if (currentTab == Tab.PREVIEW) {
            // The preview center is the background's middle shifted by the pan offsets.
            int pCenterX = bgX + bgWidth / 2 + (int) previewOffsetX;
            int pCenterY = bgY + bgHeight / 2 + (int) previewOffsetY;
            
            RenderSystem.setShader(GameRenderer::getPositionTexShader);
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
            
            // Applies a half turn about Z, then pitch about X and yaw about Y, converting each
            // angle from degrees to radians.
            Quaternionf rotation = new Quaternionf().rotateZ((float)Math.PI).rotateX(this.previewPitch * Mth.DEG_TO_RAD).rotateY(this.previewYaw * Mth.DEG_TO_RAD);
            
            // Uses zero translation and a null camera override, so only the quaternion orients the
            // model.
            InventoryScreen.renderEntityInInventory(context, 
                pCenterX, pCenterY, 
                previewScale * uiScale, // Scale умножается на GUI-масштаб 
                new Vector3f(0, 0, 0), rotation, null, dragon);
        } else {
            // The enum name in lower case forms the translation key, e.g. LEFT_EYE gives
            // "tab.milalin.left_eye", the same key the tab buttons use.
            String tabName = currentTab == Tab.PREVIEW ? "preview" : currentTab.name().toLowerCase();
            context.drawString(minecraft.font, Component.translatable("tab.milalin." + tabName), bgX + 20, bgY + 20, 0xFFFFFF, true);

            int listY = bgY + 50;
            // Лимит макс элементов зависит от высоты bgHeight
            int listCount = (int) (15.0f * (bgHeight / 512.0f));
            if (listCount < 5) listCount = 5;
            if (listCount > 25) listCount = 25;

            // Рисуем список цветов
            for (int i = listScrollOffset; i < Math.min(currentColorsList.size(), listScrollOffset + listCount); i++) {
                String color = currentColorsList.get(i);
                // Rows are 20 px apart whatever uiScale is.
                int itemY = listY + (i - listScrollOffset) * 20;
                
                boolean isSelected = false;
                switch (currentTab) {
                    case ABDOMEN -> isSelected = color.equals(selectedAbdomen);
                    case BACK -> isSelected = color.equals(selectedBack);
                    case SIDES -> isSelected = color.equals(selectedSides);
                    case LEFT_EYE -> isSelected = color.equals(selectedLeftEye);
                    case RIGHT_EYE -> isSelected = color.equals(selectedRightEye);
                    default -> {}
                }

                if (isSelected) {
                    // The highlight band runs from 2 px above to 12 px below the row's text top,
                    // the same band mouseClicked tests.
                    context.fill(bgX + 15, itemY - 2, bgX + (int)(250.0f * uiScale), itemY + 12, 0x80FFFFFF);
                }

                context.drawString(minecraft.font, Component.translatable("color.milalin." + color), bgX + 20, itemY, 0xFFFFFF, true);
            }
            
            // Рендерим оригинальный цвет, в тексте слева снизу
            ClientColorCache.ColorData data = ClientColorCache.get(dragon.getUUID());
            if (data != null) {
                Component textLabel = Component.translatable("text.milalin.original_color").append(": ");
                if (currentTab != Tab.LEFT_EYE && currentTab != Tab.RIGHT_EYE) {
                    String origColor = "";
                    switch (currentTab) {
                        case ABDOMEN -> origColor = data.origAbdomen;
                        case BACK -> origColor = data.origBack;
                        case SIDES -> origColor = data.origSides;
                        default -> {}
                    }
                    // append returns a MutableComponent stored as Component, so copy() is needed
                    // to append again.
                    textLabel = textLabel.copy().append(Component.translatable("color.milalin." + origColor));
                } else {
                    textLabel = textLabel.copy().append(Component.translatable("color.milalin." + (currentTab == Tab.LEFT_EYE ? data.origLeftEye : data.origRightEye)));
                }
                context.drawString(minecraft.font, textLabel, bgX + 10, bgY + bgHeight - 60, 0xAAAAAA, false);
            }
        }
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        if (currentTab != Tab.PREVIEW) {
            // Scrolling works anywhere within the list's horizontal span. Scrolling down stops
            // when five items remain from the offset; e.g. 12 colors allow offsets 0..7. Returning
            // true consumes the event.
            if (mouseX >= bgX + 10 && mouseX <= bgX + (int)(250.0f * uiScale)) {
                if (verticalAmount > 0 && listScrollOffset > 0) listScrollOffset--;
                if (verticalAmount < 0 && listScrollOffset < currentColorsList.size() - 5) listScrollOffset++;
                return true;
            }
        }
        return super.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only the left button selects, and never in preview mode.
        if (currentTab != Tab.PREVIEW && button == 0) {
            if (mouseX >= bgX + 10 && mouseX <= bgX + (int)(250.0f * uiScale)) {
                int listY = bgY + 50;
                // This must match the row count in render, or clicks would map to rows that are
                // not drawn.
                int listCount = (int) (15.0f * (bgHeight / 512.0f));
                if (listCount < 5) listCount = 5;
                if (listCount > 25) listCount = 25;
                
                for (int i = listScrollOffset; i < Math.min(currentColorsList.size(), listScrollOffset + listCount); i++) {
                    int itemY = listY + (i - listScrollOffset) * 20;
                    // A hit stores the color for the current tab and returns true, so widgets
                    // never see that click; misses fall through to super for the buttons and
                    // checkbox.
                    if (mouseY >= itemY - 2 && mouseY <= itemY + 12) {
                        String color = currentColorsList.get(i);
                        switch (currentTab) {
                            case ABDOMEN -> selectedAbdomen = color;
                            case BACK -> selectedBack = color;
                            case SIDES -> selectedSides = color;
                            case LEFT_EYE -> selectedLeftEye = color;
                            case RIGHT_EYE -> selectedRightEye = color;
                            default -> {}
                        }
                        return true;
                    }
                }
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running while the screen is open.
        return false;
    }
    
    @Override
    public void removed() {
        super.removed();
        // The identity check keeps a newer screen registered if this one is removed later.
        if (activeScreen == this) {
            activeScreen = null;
        }
    }
    
    // Getters
    public DragonBaseEntity getDragon() { return dragon; }
    /**
     * These return the live picks, which may still be empty strings.
     */
    public String getSelectedAbdomen() { return selectedAbdomen; }
    public String getSelectedBack() { return selectedBack; }
    public String getSelectedSides() { return selectedSides; }
    public String getSelectedLeftEye() { return selectedLeftEye; }
    public String getSelectedRightEye() { return selectedRightEye; }
}
