package com.belvetec.ang.dto;

/** The kinds of profile, each with the scheme its share links start with. */
public enum EConfigType {
    VMESS("vmess://"),
    /** a JSON configuration: it has no link scheme */
    CUSTOM(""),
    SHADOWSOCKS("ss://"),
    SOCKS("socks://"),
    VLESS("vless://"),
    TROJAN("trojan://"),
    WIREGUARD("wireguard://"),
    HYSTERIA2("hysteria2://");

    private final String protocolScheme;

    EConfigType(String protocolScheme) {
        this.protocolScheme = protocolScheme;
    }

    public String getProtocolScheme() {
        return protocolScheme;
    }
}
