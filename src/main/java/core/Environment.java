package core;

/** The gateway environment a screen works against */
public enum Environment {
    /**
     * Declaration order fixes ordinal(): PROD is 0 and COLL is 3.
     */
    PROD, INTEG, TEST, COLL
}
