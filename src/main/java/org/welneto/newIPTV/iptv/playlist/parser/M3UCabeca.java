/*
 * Callback contract a parser uses to report an M3U header and each entry.
 */
package org.welneto.newIPTV.iptv.playlist.parser;

public interface M3UCabeca {
    void onReadEXTM3U(M3UCabecalho header);
    void onReadEXTINF(M3UItens item);
}
