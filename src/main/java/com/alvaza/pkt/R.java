package com.alvaza.pkt;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int transparent = 2130969667;

        private attr() {
        }
    }

    public static final class styleable {
        public static final int VEVirtualView_transparent = 0;
        public static final int[] VEVirtualView = new int[]{2130969667};

        private styleable() {
        }
    }
}
