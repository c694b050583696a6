package a.a.a.c;

/** Stand-in for MaterialIntroView's FocusGravity. */
public enum c {
    CENTER
}
