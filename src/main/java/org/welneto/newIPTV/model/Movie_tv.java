/*
 * Mutable record for a single TV entry, with the same fields, constructors and accessors as
 * Movie_ad: strings for title, image, three links, genre and stream, a year, a rating and two
 * string lists. Nothing is validated; the setters and the full constructor only assign.
 */
package org.welneto.newIPTV.model;

import java.util.ArrayList;

public class Movie_tv {

    private String title, imagem, link1, link2, link3, genero, stream;
    private int  year;
    private double rating;
    private ArrayList<String> genre,permitidos;

    /**
     * Creates an empty entry: strings and lists stay null, year and rating zero.
     */
    public Movie_tv() {
    }

    /**
     * The two lists are stored without copying, so caller and object share them.
     */
    public Movie_tv(String title, String imagem, String link1, String link2, String link3, String genero, String stream, int year, double rating, ArrayList<String> genre, ArrayList<String> permitidos) {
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

    /**
     * Stores the argument in genero regardless of the parameter name.
     */
    public void setGenero(String site) {
        this.genero = site;
    }

    public String getStream() {
        return stream;
    }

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

    /**
     * Replaces the whole genre list reference; passing null makes getGenre return null.
     */
    public void setGenre(ArrayList<String> genre) {
        this.genre = genre;
    }

    public ArrayList<String> getPermitidos() {
        return permitidos;
    }

    /**
     * Stores its argument as permitidos, not genre, despite the parameter name.
     */
    public void setPermitidos(ArrayList<String> genre) {
        this.permitidos = genre;
    }
}
