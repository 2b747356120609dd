/*
 * Mutable holder for one movie record: text fields for title, image, three links, genre and
 * stream, plus year, rating and two string lists. Values arrive through the full constructor or
 * the setters and leave through the getters, with no checks or conversions in between.
 */
package org.welneto.newIPTV.model;

import java.util.ArrayList;

public class Movie_ad {

    private String title, imagem, link1, link2, link3, genero, stream;
    private int  year;
    private double rating;
    private ArrayList<String> genre,permitidos;

    /**
     * Leaves every reference field null and year and rating at zero until setters run.
     */
    public Movie_ad() {
    }

    /**
     * Both lists are kept as the given references, so later changes by the caller show through
     * getGenre and getPermitidos.
     */
    public Movie_ad(String title, String imagem, String link1, String link2, String link3, String genero, String stream,  int year, double rating, ArrayList<String> genre, ArrayList<String> permitidos) {
        this.title = title;
        this.imagem = imagem;
        this.link1 = link1;
        this.link2 = link2;
        this.link3 = link3;
        this.genero = genero;
        this.stream = stream;
        this.year = year;
        this.rating = rating;
        this.genre = genre;
        this.permitidos = permitidos;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImagem() {
        return imagem;
    }

    public void setImagem(String name) {
        this.imagem = name;
    }

    public String getLink1() {
        return link1;
    }

    public void setLink1(String name) {
        this.link1 = name;
    }

    public String getLink2() {
        return link2;
    }

    public void setLink2(String name) {
        this.link2 = name;
    }

    public String getLink3() {
        return link3;
    }

    public void setLink3(String name) {
        this.link3 = name;
    }

    public String getGenero() {
        return genero;
    }

    public void setGenero(String site) {
        this.genero = site;
    }

    public String getStream() {
        return stream;
    }

    /**
     * Whatever the parameter is called, the value lands in stream and comes back from getStream.
     */
    public void setStream(String thumbnailUrl) {
        this.stream = thumbnailUrl;
    }

    public double getRating() {
        return rating;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public ArrayList<String> getGenre() {
        return genre;
    }

    public void setGenre(ArrayList<String> genre) {
        this.genre = genre;
    }

    /**
     * Returns the stored list itself, so edits made through it change this object.
     */
    public ArrayList<String> getPermitidos() {
        return permitidos;
    }

    public void setPermitidos(ArrayList<String> genre) {
        this.permitidos = genre;
    }
}
