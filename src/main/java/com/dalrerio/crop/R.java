package com.dalrerio.crop;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int civAutoScanEnable = 0x7f0400e4;
        public static final int civGuideLineColor = 0x7f0400e5;
        public static final int civGuideLineWidth = 0x7f0400e6;
        public static final int civLineColor = 0x7f0400e7;
        public static final int civLineWidth = 0x7f0400e8;
        public static final int civMagnifierCrossColor = 0x7f0400e9;
        public static final int civMaskAlpha = 0x7f0400ea;
        public static final int civPointColor = 0x7f0400eb;
        public static final int civPointFillAlpha = 0x7f0400ec;
        public static final int civPointFillColor = 0x7f0400ed;
        public static final int civPointWidth = 0x7f0400ee;
        public static final int civShowEdgeMidPoint = 0x7f0400ef;
        public static final int civShowGuideLine = 0x7f0400f0;
        public static final int civShowMagnifier = 0x7f0400f1;

        private attr() {
        }
    }

    public static final class string {
        public static final int app_name = 0x7f110041;

        private string() {
        }
    }

    public static final class styleable {
        public static final int CropImageView_civAutoScanEnable = 0;
        public static final int CropImageView_civGuideLineColor = 1;
        public static final int CropImageView_civGuideLineWidth = 2;
        public static final int CropImageView_civLineColor = 3;
        public static final int CropImageView_civLineWidth = 4;
        public static final int CropImageView_civMagnifierCrossColor = 5;
        public static final int CropImageView_civMaskAlpha = 6;
        public static final int CropImageView_civPointColor = 7;
        public static final int CropImageView_civPointFillAlpha = 8;
        public static final int CropImageView_civPointFillColor = 9;
        public static final int CropImageView_civPointWidth = 10;
        public static final int CropImageView_civShowEdgeMidPoint = 11;
        public static final int CropImageView_civShowGuideLine = 12;
        public static final int CropImageView_civShowMagnifier = 13;
        public static final int[] CropImageView = new int[]{
                R.attr.civAutoScanEnable,
                R.attr.civGuideLineColor,
                R.attr.civGuideLineWidth,
                R.attr.civLineColor,
                R.attr.civLineWidth,
                R.attr.civMagnifierCrossColor,
                R.attr.civMaskAlpha,
                R.attr.civPointColor,
                R.attr.civPointFillAlpha,
                R.attr.civPointFillColor,
                R.attr.civPointWidth,
                R.attr.civShowEdgeMidPoint,
                R.attr.civShowGuideLine,
                R.attr.civShowMagnifier

        };

        private styleable() {
        }
    }
}
