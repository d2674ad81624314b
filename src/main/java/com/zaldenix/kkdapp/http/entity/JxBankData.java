/*
 * Holds two String-to-String maps; the getters return the stored HashMap itself, so edits a caller
 * makes change this object.
 */
package com.zaldenix.kkdapp.http.entity;

import java.util.HashMap;

public class JxBankData {
    
    private HashMap<String, String> bankMap ;//  String16	银行码(银行代码)	
    
    private HashMap<String, String> creditBankMap ;// String16	银行简码 
    
    

    public HashMap<String, String> getBankMap() {
        return bankMap;
    }

    public void setBankMap(HashMap<String, String> bankMap) {
        this.bankMap = bankMap;
    }

    public HashMap<String, String> getCreditBankMap() {
        return creditBankMap;
    }

    public void setCreditBankMap(HashMap<String, String> creditBankMap) {
        this.creditBankMap = creditBankMap;
    }

    
    @Override
    public String toString() {
        // String concatenation prints a null map as "null", so an object with neither map set
        // gives "null\nnull".
        return bankMap+"\n"+creditBankMap;
    }
    

}
