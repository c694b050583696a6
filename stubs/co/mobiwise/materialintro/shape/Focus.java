package co.mobiwise.materialintro.shape;

/** Stand-in for MaterialIntroView's Focus. */
public enum Focus {
    NORMAL
}
