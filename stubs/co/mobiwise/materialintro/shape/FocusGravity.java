package co.mobiwise.materialintro.shape;

/** Stand-in for MaterialIntroView's FocusGravity. */
public enum FocusGravity {
    CENTER
}
