/*
 * Lists dog position specialties and reads a dog's specialty level for a duty.
 */
package com.df.dogsledsaga.enums.dogfields.traits;

import com.df.dogsledsaga.c.dogs.DogData;
import com.df.dogsledsaga.enums.dogfields.race.DogDuty;

public enum Specialty { NONE, WHEEL, MIDDLE, LEAD;

    public static int getSpecialtyLevel(DogData dogData, DogDuty duty) {
        // Names are compared, so a DogDuty matches only a specialty with the same constant name;
        // any other duty reads as level 0.
        if (dogData.specialty.toString().equals(duty.toString())) {
            return dogData.specialtyLvl;
        }
        return 0;
    }
}
