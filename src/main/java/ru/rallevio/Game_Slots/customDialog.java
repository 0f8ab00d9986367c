package ru.rallevio.Game_Slots;

public class customDialog {

}
