// Stand-in for com.choices.divider.Divider of RecyclerViewDivider (not served by any registry):
// the size and color of one divider line.
package com.choices.divider;

/**
 * A divider line: its thickness in pixels and its color.
 */
public class Divider {

    final int size;
    final int color;

    private Divider(Builder builder) {
        size = builder.size;
        color = builder.color;
    }

    public static class Builder {

        private int size;
        private int color;

        public Builder size(int size) {
            this.size = size;
            return this;
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public Divider build() {
            return new Divider(this);
        }
    }
}
