/* Stand-in for Minecraft's Checkbox: a 17-pixel box with its label; a click toggles it and reports the new value. */
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class Checkbox extends AbstractWidget {
    private boolean selected;
    private final OnValueChange onValueChange;

    private Checkbox(int x, int y, int width, Component message, boolean selected, OnValueChange onValueChange) {
        super(x, y, width, 17, message);
        this.selected = selected;
        this.onValueChange = onValueChange;
    }

    public static Builder builder(Component message, Font font) { return new Builder(message, font); }

    public boolean selected() { return selected; }

    @Override
    protected void onClick() {
        selected = !selected;
        onValueChange.onValueChange(this, selected);
    }

    public interface OnValueChange { void onValueChange(Checkbox checkbox, boolean value); }

    public static class Builder {
        private final Component message;
        private final Font font;
        private int x, y;
        private boolean selected;
        private OnValueChange onValueChange = (c, v) -> {};

        Builder(Component message, Font font) {
            this.message = message;
            this.font = font;
        }

        public Builder pos(int x, int y) { this.x = x; this.y = y; return this; }
        public Builder selected(boolean selected) { this.selected = selected; return this; }
        public Builder onValueChange(OnValueChange onValueChange) { this.onValueChange = onValueChange; return this; }

        public Checkbox build() {
            return new Checkbox(x, y, 17 + 4 + font.width(message.getString()), message, selected, onValueChange);
        }
    }
}
