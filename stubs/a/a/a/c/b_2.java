package a.a.a.c;

/** Stand-in for MaterialIntroView's Focus. */
public enum b_2 {
    NORMAL
}
