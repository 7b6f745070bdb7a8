package core;

/** Addresses of the payment gateway */
public class Urls {

    /** The gateway's address; the app sets it before it starts a screen */
    public static String baseUrl = "https://gateway.payments.example";
}
