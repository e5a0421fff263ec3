/* Stand-in for the channel SDK's game settings, which init reports. */
package com.cs.csgamesdk.entity;

public class GameParams {
    private String gameId, game, referer, union, developerServer;

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setGame(String game) {
        this.game = game;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public void setUnion(String union) {
        this.union = union;
    }

    public void setDeveloperServer(String developerServer) {
        this.developerServer = developerServer;
    }

    @Override
    public String toString() {
        return "gameId=" + gameId + " game=" + game + " referer=" + referer + " union=" + union
                + " developerServer=" + developerServer;
    }
}
