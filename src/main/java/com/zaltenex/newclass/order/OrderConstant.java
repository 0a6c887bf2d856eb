package com.zaltenex.newclass.order;

/**
 * Values of the order module kept for the app's run.
 */
public class OrderConstant {

    /** The "invoice_way" goods dict value once loaded ("2": invoices are made in the app); null until then. */
    public static String invoiceWay;
}
