package com.belvetec.ang.dto;

/** A server profile as a share link or a configuration names it; stored as JSON in the profile store. */
public class ProfileItem {
    public final EConfigType configType;
    public String subscriptionId = "";
    public String remarks = "";
    public String server;
    public String serverPort;
    /** user id (vmess, vless), password (ss, socks, trojan, hysteria2) or private key (wireguard) */
    public String password;
    /** socks user */
    public String username;
    /** cipher (ss), security (vmess), encryption (vless) */
    public String method;
    /** transport (tcp, ws, grpc ...), with its host and path */
    public String network;
    public String host;
    public String path;
    /** tls, reality or none */
    public String security;
    public String sni;
    /** the peer's key (wireguard) or the reality key */
    public String publicKey;
    /** the interface address (wireguard) */
    public String localAddress;

    public ProfileItem(EConfigType configType) {
        this.configType = configType;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public void setSubscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getServer() {
        return server;
    }

    public String getServerPort() {
        return serverPort;
    }
}
