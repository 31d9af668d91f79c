package com.fennenex.busevents.tutorial;

/**
 * Posted when the user confirms depositing all the cash in the bank (the bank tutorial's step).
 */
public class OnBankDepositAllConfirmed {
}
