package com.mellador.unionsdk.ad;

/**
 * The outcome of a bidding round, as the caller settled it for one platform.
 */
public class BidResult {

    private final boolean winner;
    private final String winnerName;
    private final int winnerPrice;

    /**
     * All three are kept as given. A losing result still carries the winner's name and price.
     */
    public BidResult(boolean winner, String winnerName, int winnerPrice) {
        this.winner = winner;
        this.winnerName = winnerName;
        this.winnerPrice = winnerPrice;
    }

    public boolean isWinner() {
        return winner;
    }

    public String getWinnerName() {
        return winnerName;
    }

    public int getWinnerPrice() {
        return winnerPrice;
    }
}
